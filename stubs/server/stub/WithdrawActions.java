package stub;

/** Actions of the stand-in backend for the withdraw screens. */
class WithdrawActions {
	static void register(StubServer s) {
	}
}
