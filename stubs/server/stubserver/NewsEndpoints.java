/* Part of the backend stand-in (see StubServer): the endpoints of the home tab (news.aty.MainActivity and its category tabs). */
package stubserver;

final class NewsEndpoints {

	private NewsEndpoints() {
	}

	static void register() {
	}
}
