package stub;

/** Actions of the stand-in backend for the search screens. */
class SearchActions {
	static void register(StubServer s) {
	}
}
