/* Part of the backend stand-in (see StubServer): the endpoints of the poverty-survey module (fp/). */
package stubserver;

final class FpEndpoints {

	private FpEndpoints() {
	}

	static void register() {
	}
}
