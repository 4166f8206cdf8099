/* Part of the backend stand-in (see StubServer): the endpoints of questionnaires, side statistics, live broadcasts and chat. */
package stubserver;

final class QuestionEndpoints {

	private QuestionEndpoints() {
	}

	static void register() {
	}
}
