/*
 * Builds an mscs link to a blob from positional parameters: shared key, account, container and
 * blob name, plus an optional content type.
 */
package DorriNo;

public class AzureBlobLinkGenerator extends ServiceBase implements LinkGenerator {

  @Override
  public String getLink(String tableName, String[] linkParameters) throws DriverException {
    if(linkParameters.length<4) {
      throw new DriverException("missingparameters",
          "You must provide at least a shared key, account, container, and blob name in order to retrieve a link.");
    }
    // Only the key and the content type are URL-encoded; account, container and blob name are
    // inserted as given.
    String link="mscs://"+linkParameters[1]+".blob.core.windows.net/"+linkParameters[2]+"/"+linkParameters[3]+"?SharedKey="+StringUtil.urlEncode(linkParameters[0]);
    if(linkParameters.length>4) {
      link+="&contentType="+StringUtil.urlEncode(linkParameters[4]);
    }
    return link;
  }
}
