/*
 * Sends a trip approval request as XML to the TripApproval DoApproval endpoint and writes one
 * success row. execute reads the session parameters and builds the TripApprovalRQ body. It sends
 * the body through the inherited httpRequest and closes the request whether or not the send
 * succeeds. It then parses the /TripApprovalRS content with this object as listener. checkStatus
 * raises an error when the response status reads failure.
 */
package DorriNo;

import java.util.ArrayList;

public class TripApprovalService extends BaseService implements ServiceHandler, ResponseListener {

   private ResponseWriter approvalResponse;

   /**
    * Method to execute the request
    * 
    * @param session
    * @throws DriverException
    */
   @Override
   public void execute(final ExportSession session) throws DriverException {

      initialize(session, true);
      String action = session.getParameter("Action");
      String version = session.getParameter("Version");
      String txnId = session.getParameter("TransactionId");
      String itinLocator = session.getParameter("ItinLocator");
      String recordLocator = session.getParameter("RecordLocator");
      String approverLogin = session.getParameter("ApproverLogin");

      // Setup the URL
      String url = baseUrl + "tws/v1.0/TripApproval/DoApproval";

      //Generate Request
      StringBuilder sb = new StringBuilder();
      // Every parameter value is passed through StringUtil.escapeXml before it goes into the body.
      sb.append("<TripApprovalRQ TransactionId=\"" + StringUtil.escapeXml(txnId)
            + "\">\n");
      sb.append("   <Version>" + StringUtil.escapeXml(version) + "</Version>\n");

      // ItinLocator wins when both are given; RecordLocator is sent only when ItinLocator is
      // empty. With neither, the request is refused before anything is sent.
      if (!StringUtil.isEmpty(itinLocator)) {
         sb.append("   <ItinLocator>" + StringUtil.escapeXml(itinLocator)
               + "</ItinLocator>\n");
      }
      else if (!StringUtil.isEmpty(recordLocator)) {
         sb.append("   <RecordLocator>" + StringUtil.escapeXml(recordLocator)
               + "</RecordLocator>\n");
      }
      else
         throw ErrorFactory.create("500", "ItinLocator or RecordLocator must be set.");

      sb.append("   <ApproverLogin>" + StringUtil.escapeXml(approverLogin)
            + "</ApproverLogin>\n");

      sb.append("   <Action>" + StringUtil.escapeXml(action) + "</Action>\n");
      sb.append("</TripApprovalRQ>\n");
      requestOptions.setUrl(url);
      httpRequest.setBody(sb.toString());
      try {
         httpRequest.send();
         processResponse();
      }
      catch (Exception e) {
         // Any send or processing failure is rethrown as a DriverException that carries only the
         // message text; the finally block still closes the request.
         throw new DriverException("", StringUtil.getMessage(e));
      }
      finally {
         httpRequest.close();
      }
      // Parsing reads the content held in response after the request has already been closed.
      approvalResponse = new ResponseWriter(session);
      approvalResponse.setListener(this);
      approvalResponse.parse(response.getContent(),"/TripApprovalRS");
      // Success is written as true whenever execution reaches this point; every failure path above
      // throws instead.
      outputRow.put("Success", "true");
      outputRow.commit();
   }

   @Override
   public void collectResults(final ArrayList<RecordReader> records)
         throws DriverException {
   }

   @Override
   public void checkStatus(final ExportSession session) throws DriverException {

      String status = session.getResponse().getAttribute("status");
      String messageText = session.getResponse().getAttribute("error");

      // Only a status matching failure raises an error, and the error uses the response's error
      // attribute as its message; any other status passes.
      if (StringUtil.equalsText(status, "failure")) {
         throw ErrorFactory.create("500", "{0}", messageText);
      }
   }

   @Override
   public String getAction() {
      return null;
   }

}
