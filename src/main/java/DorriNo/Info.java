package DorriNo;

/** The "info" block of a Swagger document. */
public class Info {
	private String version;
	private String title;
	private String description;
	private String termsOfService;

	public void setVersion(String version) {
		this.version = version;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setTermsOfService(String termsOfService) {
		this.termsOfService = termsOfService;
	}
}
