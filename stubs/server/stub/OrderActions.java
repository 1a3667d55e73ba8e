package stub;

/** Actions of the stand-in backend for the order screens. */
class OrderActions {
	static void register(StubServer s) {
	}
}
