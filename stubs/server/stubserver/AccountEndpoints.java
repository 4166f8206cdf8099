/* Part of the backend stand-in (see StubServer): the endpoints of the account screens (SMS login, registration, passwords, profile, feedback, aty.MainAty). */
package stubserver;

final class AccountEndpoints {

	private AccountEndpoints() {
	}

	static void register() {
	}
}
