/*
 * Holds a user name and the databases it reaches, both fixed when the object is built.
 */
package DorriNo;

/** The account the User and db tables describe: the user's name and the databases it reaches. */
class AccountCatalog {
	private final String user;
	private final String[] databases;

	/**
	 * The varargs array is kept as passed, not copied.
	 */
	AccountCatalog(String user, String... databases) {
		this.user = user;
		this.databases = databases;
	}

	String getUser() {
		return user;
	}

	String[] getDatabases() {
		return databases;
	}
}
