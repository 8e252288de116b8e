/*
 * Sends a workflow action for an expense report and records whether it succeeded. It reads Action,
 * Comment and WorkflowId from the session and posts an XML body to the report's workflowaction
 * endpoint. It then parses the ActionStatus element of the reply with this object as listener, and
 * onResponse turns a failure status into an error. Otherwise one row with Success set to true is
 * written.
 */
package DorriNo;

import java.util.ArrayList;

public class WorkflowActionCommand extends BaseService implements ServiceHandler, ResponseListener {

    private ResponseWriter response;

    @Override
    public void execute(ExportSession session) throws DriverException {
        initialize(session, true);
        String action = session.getInput("Action");
        String comment = session.getInput("Comment");
        String id = session.getInput("WorkflowId");
        String apiUrl = baseUrl + "expense/expensereport/v1.1/report/" + id + "/workflowaction";
        StringBuilder sb = new StringBuilder();
        sb.append("<WorkflowAction xmlns=\"http://www.concursolutions.com/api/expense/expensereport/2011/03\">\n");
        sb.append("  <Action> " + StringUtil.escapeXml(action) + "</Action>\n");
        // A missing comment is an error only for the send back to employee action, matched
        // ignoring case; in every other case the Comment element is simply left out.
        if (StringUtil.isNullOrEmpty(comment)) {
            if (StringUtil.equalsIgnoreCase(action, "send back to employee")) {
                throw ErrorFactory.create("500", "Comment is required when action is set to {0}", action);
            }
        } else {
            sb.append("  <Comment> " + StringUtil.escapeXml(comment) + "</Comment>\n");
        }
        sb.append("</WorkflowAction>\n");
        requestOptions.setUrl(apiUrl);
        httpRequest.setBody(sb.toString());
        // Any request or response error is rethrown as a DriverException carrying its message, and
        // the request is closed either way.
        try {
            httpRequest.execute();
            readResponse();
        } catch (Exception x) {
            throw new DriverException("", StringUtil.errorMessage(x));
        } finally {
            httpRequest.close();
        }
        response = new ResponseWriter(session);
        response.setListener(this);
        response.parse(httpResponse.getStream(), "/ActionStatus");
        // Reached only when parsing raised no error, so the row records success.
        output.setValue("Success", "true");
        output.writeRow();
    }

    @Override
    public String getResultPath() {
        return null;
    }

    @Override
    public void onRows(ArrayList<RecordReader> readers) throws DriverException {
    }

    @Override
    public void onResponse(ExportSession session) throws DriverException {
        // The status is compared ignoring case, and a failure is raised as error 500 with the
        // server's message.
        String status = session.getResult().get("status");
        String message = session.getResult().get("message");
        if (StringUtil.equalsIgnoreCase(status, "failure")) {
            throw ErrorFactory.create("500", "{0}", message);
        }
    }
}
