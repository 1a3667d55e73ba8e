package stub;

/** Actions of the stand-in backend for the home screens. */
class HomeActions {
	static void register(StubServer s) {
	}
}
