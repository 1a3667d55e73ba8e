package stub;

/** Actions of the stand-in backend for the errand screens. */
class ErrandActions {
	static void register(StubServer s) {
	}
}
