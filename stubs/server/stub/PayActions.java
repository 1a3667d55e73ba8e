package stub;

/** Actions of the stand-in backend for paying an order from the balance. */
class PayActions {
	static void register(StubServer s) {
	}
}
