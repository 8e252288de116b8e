/*
 * Builds, once at class load, a fixed two-level lookup from a table name to an operation name
 * ("Select", "Insert", "Update" or "Delete") to an array of relative URL path templates. Callers
 * look up a table, then an operation, and fill the brace placeholders such as {id} to form a
 * request path. Each table's map is assembled in a local Hashtable before being added to the outer
 * map, and the finished map is published through the final endpoints field only at the end. A
 * table or operation that is not listed yields null from Hashtable.get.
 */
package DorriNo;

import java.util.Hashtable;

public class ServiceEndpoints {
	/**
	 * Keys are lowercase table names; the inner keys are capitalized operation names. Hashtable
	 * rejects null keys and values, so every entry here must be non-null.
	 */
	public static final Hashtable<String, Hashtable<String, String[]>> endpoints;
	/**
	 * The static initializer below holds this monitor while building the map.
	 */
	public static Object lock =new Object();	
	static{
		synchronized(lock){
			// The map is filled in this local and only assigned to endpoints at the end, so the
			// final field receives the finished map in a single assignment.
			Hashtable<String, Hashtable<String, String[]>> endpointMap=new Hashtable<String, Hashtable<String, String[]>>();

			// Where Select has two templates, the first is the collection path and the second adds
			// {id} for a single record. Insert targets the collection, and Update and Delete
			// target one record.
			Hashtable<String, String[]> entriesOps=new Hashtable<String, String[]>();
			entriesOps.put("Select",new String[]{"v3.0/expense/entries","v3.0/expense/entries/{id}"});
			entriesOps.put("Insert",new String[]{"v3.0/expense/entries"});
			entriesOps.put("Update",new String[]{"v3.0/expense/entries/{id}"});
			entriesOps.put("Delete",new String[]{"v3.0/expense/entries/{id}"});
			endpointMap.put("entries", entriesOps);

			Hashtable<String, String[]> listitemsOps=new Hashtable<String, String[]>();
			listitemsOps.put("Select",new String[]{"v3.0/common/listitems","v3.0/common/listitems/{id}"});
			listitemsOps.put("Insert",new String[]{"v3.0/common/listitems"});
			listitemsOps.put("Update",new String[]{"v3.0/common/listitems/{id}"});
			// Deleting a list item needs both the item {id} and the owning {listid}, passed as a
			// query parameter.
			listitemsOps.put("Delete",new String[]{"v3.0/common/listitems/{id}?listId={listid}"});
			endpointMap.put("listitems", listitemsOps);

			// lists has no Delete entry, so a Delete lookup for it returns null.
			Hashtable<String, String[]> listsOps=new Hashtable<String, String[]>();
			listsOps.put("Select",new String[]{"v3.0/common/lists","v3.0/common/lists/{id}"});
			listsOps.put("Insert",new String[]{"v3.0/common/lists"});
			listsOps.put("Update",new String[]{"v3.0/common/lists/{id}"});
			endpointMap.put("lists", listsOps);

			Hashtable<String, String[]> attendeetypesOps=new Hashtable<String, String[]>();
			attendeetypesOps.put("Select",new String[]{"v3.0/expense/attendeetypes","v3.0/expense/attendeetypes/{id}"});
			attendeetypesOps.put("Insert",new String[]{"v3.0/expense/attendeetypes"});
			attendeetypesOps.put("Update",new String[]{"v3.0/expense/attendeetypes/{id}"});
			attendeetypesOps.put("Delete",new String[]{"v3.0/expense/attendeetypes/{id}"});
			endpointMap.put("attendeetypes", attendeetypesOps);
			
			Hashtable<String, String[]> attendeesOps=new Hashtable<String, String[]>();
			attendeesOps.put("Select",new String[]{"v3.0/expense/attendees","v3.0/expense/attendees/{id}"});
			attendeesOps.put("Insert",new String[]{"v3.0/expense/attendees"});
			attendeesOps.put("Update",new String[]{"v3.0/expense/attendees/{id}"});
			attendeesOps.put("Delete",new String[]{"v3.0/expense/attendees/{id}"});
			endpointMap.put("attendees", attendeesOps);

			Hashtable<String, String[]> entryattendeeassociationsOps=new Hashtable<String, String[]>();
			entryattendeeassociationsOps.put("Select",new String[]{"v3.0/expense/entryattendeeassociations","v3.0/expense/entryattendeeassociations/{id}"});
			entryattendeeassociationsOps.put("Insert",new String[]{"v3.0/expense/entryattendeeassociations"});
			entryattendeeassociationsOps.put("Update",new String[]{"v3.0/expense/entryattendeeassociations/{id}"});
			entryattendeeassociationsOps.put("Delete",new String[]{"v3.0/expense/entryattendeeassociations/{id}"});
			endpointMap.put("entryattendeeassociations", entryattendeeassociationsOps);

			Hashtable<String, String[]> itemizationsOps=new Hashtable<String, String[]>();
			itemizationsOps.put("Select",new String[]{"v3.0/expense/itemizations","v3.0/expense/itemizations/{id}"});
			itemizationsOps.put("Insert",new String[]{"v3.0/expense/itemizations"});
			itemizationsOps.put("Update",new String[]{"v3.0/expense/itemizations/{id}"});
			itemizationsOps.put("Delete",new String[]{"v3.0/expense/itemizations/{id}"});
			endpointMap.put("itemizations", itemizationsOps);

			Hashtable<String, String[]> purchaseorderreceiptsOps=new Hashtable<String, String[]>();
			purchaseorderreceiptsOps.put("Select",new String[]{"v3.0/invoice/purchaseorderreceipts","v3.0/invoice/purchaseorderreceipts/{id}"});
			purchaseorderreceiptsOps.put("Insert",new String[]{"v3.0/invoice/purchaseorderreceipts"});
			purchaseorderreceiptsOps.put("Update",new String[]{"v3.0/invoice/purchaseorderreceipts/{id}"});
			purchaseorderreceiptsOps.put("Delete",new String[]{"v3.0/invoice/purchaseorderreceipts/{id}"});
			endpointMap.put("purchaseorderreceipts", purchaseorderreceiptsOps);

			Hashtable<String, String[]> quickexpensesOps=new Hashtable<String, String[]>();
			quickexpensesOps.put("Select",new String[]{"v3.0/expense/quickexpenses","v3.0/expense/quickexpenses/{id}"});
			quickexpensesOps.put("Insert",new String[]{"v3.0/expense/quickexpenses"});
			quickexpensesOps.put("Update",new String[]{"v3.0/expense/quickexpenses/{id}"});
			quickexpensesOps.put("Delete",new String[]{"v3.0/expense/quickexpenses/{id}"});
			endpointMap.put("quickexpenses", quickexpensesOps);

			// receiptimages offers only Select and Delete, with no Insert or Update.
			Hashtable<String, String[]> receiptimagesOps=new Hashtable<String, String[]>();
			receiptimagesOps.put("Select",new String[]{"v3.0/expense/receiptimages","v3.0/expense/receiptimages/{id}"});
			receiptimagesOps.put("Delete",new String[]{"v3.0/expense/receiptimages/{id}"});
			endpointMap.put("receiptimages", receiptimagesOps);

			Hashtable<String, String[]> reportsOps=new Hashtable<String, String[]>();
			reportsOps.put("Select",new String[]{"v3.0/expense/reports","v3.0/expense/reports/{id}"});
			reportsOps.put("Insert",new String[]{"v3.0/expense/reports"});
			reportsOps.put("Update",new String[]{"v3.0/expense/reports/{id}"});
			reportsOps.put("Delete",new String[]{"v3.0/expense/reports/{id}"});
			endpointMap.put("reports", reportsOps);

			// From here, several tables are read-only: they register only Select, so lookups for
			// other operations return null.
			Hashtable<String, String[]> allocationsOps=new Hashtable<String, String[]>();
			allocationsOps.put("Select",new String[]{"v3.0/expense/allocations","v3.0/expense/allocations/{id}"});
			endpointMap.put("allocations", allocationsOps);

			Hashtable<String, String[]> expensegroupconfigurationsOps=new Hashtable<String, String[]>();
			expensegroupconfigurationsOps.put("Select",new String[]{"v3.0/expense/expensegroupconfigurations","v3.0/expense/expensegroupconfigurations/{id}"});
			endpointMap.put("expensegroupconfigurations", expensegroupconfigurationsOps);

			Hashtable<String, String[]> locationsOps=new Hashtable<String, String[]>();
			locationsOps.put("Select",new String[]{"v3.0/common/locations","v3.0/common/locations/{id}"});
			endpointMap.put("locations", locationsOps);

			Hashtable<String, String[]> opportunitiesOps=new Hashtable<String, String[]>();
			opportunitiesOps.put("Select",new String[]{"v3.0/insights/opportunities","v3.0/insights/opportunities/{id}"});
			endpointMap.put("opportunities", opportunitiesOps);
			
			Hashtable<String, String[]> suppliersOps=new Hashtable<String, String[]>();
			suppliersOps.put("Select",new String[]{"v3.0/common/suppliers","v3.0/common/suppliers/{id}"});
			endpointMap.put("suppliers", suppliersOps);
			
			Hashtable<String, String[]> usersOps=new Hashtable<String, String[]>();
			usersOps.put("Select",new String[]{"v3.0/common/users","v3.0/common/users/{id}"});
			endpointMap.put("users", usersOps);

			// usersdetails has a single template ending in a slash and no {id} placeholder, unlike
			// the v3.0 tables.
			Hashtable<String, String[]> usersdetailsOps=new Hashtable<String, String[]>();
			usersdetailsOps.put("Select",new String[]{"user/v1.0/user/"});
			endpointMap.put("usersdetails", usersdetailsOps);	

			Hashtable<String, String[]> digitaltaxinvoicesOps=new Hashtable<String, String[]>();
			digitaltaxinvoicesOps.put("Select",new String[] {"v3.0/expense/digitaltaxinvoices","v3.0/expense/digitaltaxinvoices/{id}"});
			endpointMap.put("digitaltaxinvoices", digitaltaxinvoicesOps);
		
			// These four tables share one identical template keyed by
			// {expensegroupconfigurationid}. The map alone does not tell them apart, since all
			// four resolve to the same request path.
			Hashtable<String, String[]> expensegroupconfigurationpaymenttypesOps=new Hashtable<String, String[]>();
			expensegroupconfigurationpaymenttypesOps.put("Select" ,new String[] {"v3.0/expense/expensegroupconfigurations/{expensegroupconfigurationid}"});
			endpointMap.put("expensegroupconfigurationpaymenttypes", expensegroupconfigurationpaymenttypesOps);
			
			Hashtable<String, String[]> expensegroupconfigurationpoliciesOps=new Hashtable<String, String[]>();
			expensegroupconfigurationpoliciesOps.put("Select" ,new String[] {"v3.0/expense/expensegroupconfigurations/{expensegroupconfigurationid}"});
			endpointMap.put("expensegroupconfigurationpolicies", expensegroupconfigurationpoliciesOps);
			
			Hashtable<String, String[]> expensegroupconfigurationpolicyexpensetypesOps=new Hashtable<String, String[]>();
			expensegroupconfigurationpolicyexpensetypesOps.put("Select" ,new String[] {"v3.0/expense/expensegroupconfigurations/{expensegroupconfigurationid}"});
			endpointMap.put("expensegroupconfigurationpolicyexpensetypes", expensegroupconfigurationpolicyexpensetypesOps);
			
			Hashtable<String, String[]> expensegroupconfigurationattendeetypesOps=new Hashtable<String, String[]>();
			expensegroupconfigurationattendeetypesOps.put("Select" ,new String[] {"v3.0/expense/expensegroupconfigurations/{expensegroupconfigurationid}"});
			endpointMap.put("expensegroupconfigurationattendeetypes", expensegroupconfigurationattendeetypesOps);
		
			
			// The template carries a fixed query string, so every notifications Select asks only
			// for status FAILED.
			Hashtable<String, String[]> notificationsOps=new Hashtable<String, String[]>();
			notificationsOps.put("Select",new String[] {"platform/notifications/v1.0/notification?status=FAILED"});
			endpointMap.put("notifications", notificationsOps);
			
			Hashtable<String, String[]> formsOps=new Hashtable<String, String[]>();
			formsOps.put("Select", new String[]{"expense/expensereport/v1.1/report/Forms/"});
			endpointMap.put("forms", formsOps);

			// formfields needs a {formid} placeholder filled in before use.
			Hashtable<String, String[]> formfieldsOps=new Hashtable<String, String[]>();
			formfieldsOps.put("Select", new String[]{"expense/expensereport/v1.1/report/Form/{formid}/Fields"});
			endpointMap.put("formfields", formfieldsOps);

			// trips uses a trailing-slash path for Select, while Delete maps to a cancel path with
			// the trip id passed as the tripId query parameter.
			Hashtable<String, String[]> tripsOps=new Hashtable<String, String[]>();
			tripsOps.put("Select",new String[] { "travel/trip/v1.1/"});
			tripsOps.put("Delete",new String[]{"travel/trip/v1.1/cancel?tripId={id}"});
			endpointMap.put("trips",tripsOps);

			// The five trip booking tables below all resolve to the same {tripid} path, so each
			// one selects the same trip request.
			Hashtable<String,String[]> tripbookingsOps=new Hashtable<String, String[]>();
			tripbookingsOps.put("Select", new String[] {"travel/trip/v1.1/{tripid}"});			
			endpointMap.put("tripbookings", tripbookingsOps);

			Hashtable<String,String[]> tripbookingsegmentsOps=new Hashtable<String, String[]>();
			tripbookingsegmentsOps.put("Select", new String[] {"travel/trip/v1.1/{tripid}"});			
			endpointMap.put("tripbookingsegments", tripbookingsegmentsOps);
			
			Hashtable<String,String[]> tripbookingsegmentchargesOps=new Hashtable<String, String[]>();
			tripbookingsegmentchargesOps.put("Select", new String[] {"travel/trip/v1.1/{tripid}"});			
			endpointMap.put("tripbookingsegmentcharges", tripbookingsegmentchargesOps);
			
			Hashtable<String,String[]> tripbookingsegmentseatsOps=new Hashtable<String, String[]>();
			tripbookingsegmentseatsOps.put("Select", new String[] {"travel/trip/v1.1/{tripid}"});			
			endpointMap.put("tripbookingsegmentseats", tripbookingsegmentseatsOps);
			
			Hashtable<String,String[]> tripbookingpassengersOps=new Hashtable<String, String[]>();
			tripbookingpassengersOps.put("Select", new String[] {"travel/trip/v1.1/{tripid}"});			
			endpointMap.put("tripbookingpassengers", tripbookingpassengersOps);

			// These travel and expense-report templates carry their own service and version
			// segments (v1.1, v2.0) rather than the v3.0 prefix. None has a leading slash or host,
			// so they are relative paths.
			Hashtable<String, String[]> paymentbatchesOps=new Hashtable<String, String[]>();
			paymentbatchesOps.put("Select", new String[]{"expense/paymentbatch/v1.1/batchlist/"});			
			endpointMap.put("paymentbatches", paymentbatchesOps);
			
			Hashtable<String, String[]> expensedelegatorsOps=new Hashtable<String, String[]>();
			expensedelegatorsOps.put("Select", new String[]{"expense/expensereport/v1.1/Delegators"});
			endpointMap.put("expensedelegators", expensedelegatorsOps);
			
			Hashtable<String, String[]> companycardtransactionsOps=new Hashtable<String, String[]>();
			companycardtransactionsOps.put("Select", new String[]{"expense/expensereport/v1.1/CardCharges/"});
			endpointMap.put("companycardtransactions", companycardtransactionsOps);
			
			// The six reportdetails tables share one template keyed by {reportid}, so they all
			// resolve to the same report request.
			Hashtable<String, String[]> reportdetailsOps=new Hashtable<String, String[]>();
			reportdetailsOps.put("Select", new String[]{"expense/expensereport/v2.0/report/{reportid}"});			
			endpointMap.put("reportdetails",reportdetailsOps);
			
			Hashtable<String, String[]> reportdetailsexpenseentryOps=new Hashtable<String, String[]>();
			reportdetailsexpenseentryOps.put("Select", new String[]{"expense/expensereport/v2.0/report/{reportid}"});			
			endpointMap.put("reportdetailsexpenseentry",reportdetailsexpenseentryOps);
			
			Hashtable<String, String[]> reportdetailsexpenseentryitemizationOps=new Hashtable<String, String[]>();
			reportdetailsexpenseentryitemizationOps.put("Select", new String[]{"expense/expensereport/v2.0/report/{reportid}"});			
			endpointMap.put("reportdetailsexpenseentryitemization",reportdetailsexpenseentryitemizationOps);
			
			Hashtable<String, String[]> reportdetailsexpenseentryitemizationallocationOps=new Hashtable<String, String[]>();
			reportdetailsexpenseentryitemizationallocationOps.put("Select", new String[]{"expense/expensereport/v2.0/report/{reportid}"});			
			endpointMap.put("reportdetailsexpenseentryitemizationallocation",reportdetailsexpenseentryitemizationallocationOps);
			
			Hashtable<String, String[]> reportdetailsexpenseentryitemizationallocationjournalentryOps=new Hashtable<String, String[]>();
			reportdetailsexpenseentryitemizationallocationjournalentryOps.put("Select", new String[]{"expense/expensereport/v2.0/report/{reportid}"});			
			endpointMap.put("reportdetailsexpenseentryitemizationallocationjournalentry",reportdetailsexpenseentryitemizationallocationjournalentryOps);
			
			Hashtable<String, String[]> reportdetailsexpenseentryitemizationallocationvatdataOps=new Hashtable<String, String[]>();
			reportdetailsexpenseentryitemizationallocationvatdataOps.put("Select", new String[]{"expense/expensereport/v2.0/report/{reportid}"});			
			endpointMap.put("reportdetailsexpenseentryitemizationallocationvatdata",reportdetailsexpenseentryitemizationallocationvatdataOps);
			
			Hashtable<String, String[]> reportdetailsexpenseentryitemizationattendeeOps=new Hashtable<String, String[]>();
			reportdetailsexpenseentryitemizationattendeeOps.put("Select", new String[]{"expense/expensereport/v2.0/report/{reportid}"});			
			endpointMap.put("reportdetailsexpenseentryitemizationattendee",reportdetailsexpenseentryitemizationattendeeOps);
			
			// paymentrequestdigests follows the v3.0 pattern of collection path first, then single
			// record by {id}.
			Hashtable<String, String[]> paymentrequestdigestsOps=new Hashtable<String, String[]>();
			paymentrequestdigestsOps.put("Select",new String[]{"v3.0/invoice/paymentrequestdigests", "v3.0/invoice/paymentrequestdigests/{id}"});		
			endpointMap.put("paymentrequestdigests", paymentrequestdigestsOps);


			// invoice has only a single-record template, so an {id} is always required to build a
			// request.
			Hashtable<String, String[]> invoiceOps=new Hashtable<String, String[]>();
			invoiceOps.put("Select", new String[]{"v3.0/invoice/paymentrequest/{id}"});
			endpointMap.put("invoice", invoiceOps);

			// usersv4 uses a capitalized Users segment, and its templates are written here in that
			// exact case.
			Hashtable<String, String[]> usersv4Ops=new Hashtable<String, String[]>();
			usersv4Ops.put("Select",new String[]{"profile/identity/v4/Users","profile/identity/v4/Users/{id}"});
			endpointMap.put("usersv4", usersv4Ops);
		
			// reportcomments needs three placeholders, {userid}, {contexttype} and {reportid}, all
			// lowercase, and adds a fixed query parameter that requests all comments.
			Hashtable<String, String[]> reportcommentsOps=new Hashtable<String, String[]>();
			reportcommentsOps.put("Select", new String[]{"expensereports/v4/users/{userid}/context/{contexttype}/reports/{reportid}/comments?includeAllComments=true"});
			endpointMap.put("reportcomments", reportcommentsOps);

			Hashtable<String, String[]> expensesOps=new Hashtable<String, String[]>();
			// The placeholders here are spelled {userID}, {contextType} and {reportId}, which
			// differs in case from reportcomments. Each template has to be filled using its own
			// spelling.
			expensesOps.put("Select", new String[]{"expensereports/v4/users/{userID}/context/{contextType}/reports/{reportId}/expenses"});
			endpointMap.put("expenses", expensesOps);

			Hashtable<String, String[]> expensedetailsOps=new Hashtable<String, String[]>();
			// expensedetails extends the expenses path with an {expenseId} placeholder for a
			// single expense.
			expensedetailsOps.put("Select", new String[]{"expensereports/v4/users/{userID}/context/{contextType}/reports/{reportId}/expenses/{expenseId}"});
			endpointMap.put("expensedetails", expensedetailsOps);

			Hashtable<String, String[]> listitemsv4Ops=new Hashtable<String, String[]>();
			// The three templates are not a collection-then-id pair. They are an item by {id}, the
			// children of a list by {listId}, and the children of one item within a list, which
			// needs both {listId} and {id}.
			listitemsv4Ops.put("Select",new String[]{"list/v4/items/{id}","list/v4/lists/{listId}/children", "list/v4/lists/{listId}/items/{id}/children"});
			endpointMap.put("listitemsv4", listitemsv4Ops);

			Hashtable<String, String[]> listv4Ops=new Hashtable<String, String[]>();
			// listv4 has a single collection template with no placeholders.
			listv4Ops.put("Select",new String[]{"list/v4/lists"});
			endpointMap.put("listv4", listv4Ops);
			
			
			// Assigning the final field last publishes the complete map. Later changes go through
			// Hashtable's synchronized methods on the shared inner tables and arrays.
			endpoints=endpointMap;
		}
	}
}
