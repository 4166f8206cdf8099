/* Part of the backend stand-in (see StubServer): the endpoints of reading (articles, comments, collections, search, 两会, 青工委, contest, 进度, 民意). */
package stubserver;

final class ArticleEndpoints {

	private ArticleEndpoints() {
	}

	static void register() {
	}
}
