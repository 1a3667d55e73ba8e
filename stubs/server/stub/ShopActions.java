package stub;

/** Actions of the stand-in backend for the shop screens. */
class ShopActions {
	static void register(StubServer s) {
	}
}
