/* Part of the backend stand-in (see StubServer): the endpoints of tabs 2 and 3 and what they open (modules, 大讲堂, 农普, 黔南政务). */
package stubserver;

final class ModuleEndpoints {

	private ModuleEndpoints() {
	}

	static void register() {
	}
}
