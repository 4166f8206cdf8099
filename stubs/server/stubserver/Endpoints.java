/* Part of the backend stand-in (see StubServer): each area of the app registers its endpoints here. */
package stubserver;

final class Endpoints {

	private Endpoints() {
	}

	static void registerAll() {
		NewsEndpoints.register();
		ModuleEndpoints.register();
		AccountEndpoints.register();
		ArticleEndpoints.register();
		QuestionEndpoints.register();
		FpEndpoints.register();
	}
}
