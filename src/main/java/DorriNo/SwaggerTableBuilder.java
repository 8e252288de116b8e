/*
 * Builds column-metadata rows for one table from a Swagger 2 document fetched by table name.
 * Response definitions of operations whose response names also appear on GET paths are walked
 * recursively. Nested properties are flattened into column names such as ApproverName.
 * Body-parameter properties mark columns writable, path parameters mark key columns, and query
 * parameters become filters. loadMetadata fills the shared hashtables first and writes rows from
 * them afterward, so the collect calls must finish before any write call. For the reports table,
 * an extra LoginId column is written. Filters with no matching real column are emitted as pseudo
 * columns.
 */
package DorriNo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SwaggerTableBuilder extends TableMetadataBase implements TableMetadataSource {
    private SwaggerDocument swaggerDoc = new SwaggerDocument();
    /**
     * Stack of definitions on the current walk, as "/A//B/"; it stops cycles and is restored after
     * each level.
     */
    private String currentPath = "";
    private Vector<ColumnInfo> columns = new Vector<>();
    /**
     * Response names of every path that has a GET operation; only responses listed here produce
     * columns.
     */
    private Hashtable<String, String> getPathNames = new Hashtable<>();
    /**
     * Lowercased path parameter names; a column with a matching name becomes a key.
     */
    private Hashtable<String, String> pathParams = new Hashtable<>();
    /**
     * Lowercased flattened names of body-definition properties; columns found here are writable.
     */
    private Hashtable<String, String> nestedNames = new Hashtable<>();
    /**
     * Exact-case names of columns already added; the first column with a given name wins.
     */
    private Hashtable<String, String> addedColumns = new Hashtable<>();
    /**
     * Column names that came from array properties.
     */
    private Hashtable<String, String> arrayColumns = new Hashtable<>();
    /**
     * Filters keyed by lowercased name; each value keeps the original name, type and description.
     */
    private Hashtable<String, FilterColumn> filterColumns = new Hashtable<>();
    private boolean isReports = false;

    @Override
    public void loadMetadata(ExportSession exportSession) throws DriverException {
        initialize(exportSession);
        SwaggerSpecLoader loader = new SwaggerSpecLoader();
        // The resolved table name replaces tableName before the document URL is built, so the URL
        // uses the resolved name.
        this.tableOptions = TableOptions.resolve(exportSession, tableName, true);
        tableName = this.tableOptions.getTableName();
        // URL is the request row's SwaggerBaseUrl, or a built-in default, joined directly to the
        // table name and ".swagger2.json". Base "B/" with table "reports" gives
        // "B/reports.swagger2.json", so the base needs its trailing slash.
        swaggerDoc = loader.load(requestRow, CommonUtil.valueOrDefault(requestRow.get("SwaggerBaseUrl"), "https://developer.concur.com/api-explorer/v3-0/") + tableName
                + ".swagger2.json", TableOptions.getRequestOptions(exportSession));
        isReports = CommonUtil.equalsIgnoreCase(tableName, "reports");
        Hashtable paths = swaggerDoc.getPaths();
        // Must run before collectColumns, which only walks responses whose names were recorded
        // here.
        collectGetPaths(paths);
        collectColumns(paths);
        // Rows are added in order: real columns, then the reports LoginId column, then pseudo
        // filter columns.
        writeColumns();
        if (isReports) {
           writeLoginIdColumn();
        }
        writeFilterColumns();
        // The loader's cache is cleared once metadata is built.
        SwaggerSpecLoader.clearCache();
    }

    /**
     * Walks every path and every operation, not only GET, so body and query parameters from all
     * operations feed writability and filters.
     */
    private void collectColumns(Hashtable<String, SwaggerPath> paths) throws DriverException {
        Enumeration<String> pathKeys = paths.keys();
        while (pathKeys.hasMoreElements()) {
            String pathKey = pathKeys.nextElement();
            Hashtable<HttpMethod, SwaggerOperation> methods = paths.get(pathKey).getOperations();
            Enumeration<HttpMethod> methodKeys = methods.keys();
            ArrayList<HttpMethod> methodsArray = new ArrayList<>();
            while (methodKeys.hasMoreElements()) {
                methodsArray.add(methodKeys.nextElement());
            }
            // Hashtable key order is undefined; sorting operations by name gives a stable order,
            // which matters because the first column added under a name wins.
            CommonUtil.sort(methodsArray, new MethodKeyComparator());
            for (int i = 0; i < methodsArray.size(); i++) {
                SwaggerOperation methodValue = methods.get(methodsArray.get(i));
                for (String responseKey : methodValue.getResponseNames()) {
                    // Each matching response walks the same operation-level response definition
                    // again; repeats add nothing because addedColumns blocks duplicate names.
                    if (getPathNames.containsKey(responseKey)) {
                        String refPath = swaggerDoc.getResponseDefinition(methodValue);
                        collectColumnsFromPath(refPath, "", "", tableName);
                    }
                }
                collectParameters(methodValue);
                // Hashtable put replaces on each operation, so these fixed filter entries are
                // stored once. Their filter name is "user" while their keys differ.
                if (CommonUtil.equalsIgnoreCase(tableName, "Users")) {
                    filterColumns.put("loginid", new FilterColumn("user", "string", "The loginId of the user"));
                }
                else if (isReports) {
                    filterColumns.put("ownerloginid", new FilterColumn("user", "string",
                            "The loginId of the user"));
                }
            }
        }
    }

    private void collectParameters(SwaggerOperation method) {
        Vector<SwaggerParameter> parameters = method.getParameters();
        for (SwaggerParameter parameter : parameters) {
            if (parameter instanceof PathParameter) {
                PathParameter path = (PathParameter)parameter;
                // The value is stored through string concatenation, so a null value is kept as
                // "null". Keys are lowercased, as for query parameters below.
                pathParams.put(CommonUtil.toLowerCase(path.getName()), parameter.getValue() + "");
            } else if (parameter instanceof QueryParameter) {
                // Paging parameters limit and offset are never exposed as filters.
                QueryParameter query = (QueryParameter)parameter;
                String queryName = parameter.getName();
                if (!CommonUtil.equalsIgnoreCase(queryName, "limit") && !CommonUtil.equalsIgnoreCase(queryName, "offset")) {
                    filterColumns.put(CommonUtil.toLowerCase(query.getName()), new FilterColumn(query.getName(), query.getType(), query.getDescription()));
                }
            } else if (parameter instanceof BodyParameter) {
                collectDefinitionColumns((BodyParameter)parameter);
            }
        }
    }

    private void collectDefinitionColumns(BodyParameter body) {
        // The reference is stripped to the bare definition key. Properties of that body definition
        // go into nestedNames, lowercased, which writeColumns treats as writable.
        String refPath = CommonUtil.replace(body.getSchema().getReference(), "#/definitions/", "");
        if (!CommonUtil.isNullOrEmpty(refPath)) {
            if (swaggerDoc.getDefinitions().containsKey(refPath)) {
                // Top-level properties of the body definition are read as a ModelDefinition, while
                // nested ones below are read as SchemaDefinition.
                Hashtable<String, SwaggerProperty> properties = ((ModelDefinition) swaggerDoc.getDefinitions().get(refPath)).getProperties();
                Enumeration<String> propertyKeys = properties.keys();
                while (propertyKeys.hasMoreElements()) {
                    String propertyKey = propertyKeys.nextElement();
                    if (properties.get(propertyKey) instanceof ReferenceProperty) {
                        // A referenced property is walked under its own key as prefix. Property
                        // "Approver" referring to a definition with "Name" stores "approvername",
                        // which matches the lowercased column ApproverName.
                        collectNestedColumns(((ReferenceProperty) properties.get(propertyKey)).getReference(), propertyKey);
                    } else {
                        nestedNames.put(CommonUtil.toLowerCase(propertyKey), "");
                    }
                }
            }
        }
    }

    private void collectNestedColumns(String refPath, String fullPath) {
        // As in collectColumnsFromPath, a definition being walked is not walked again.
        if (currentPath.contains("/" + refPath + "/")) {
            return;
        }
        String parentPath = currentPath;
        // Pushes this definition for the recursion and pops it at the end, so sibling references
        // to the same definition are still walked.
        currentPath = parentPath + "/" + refPath + "/";
        Hashtable<String, SwaggerProperty> childProperties = ((SchemaDefinition) swaggerDoc.getDefinitions().get(refPath)).getProperties();
        Enumeration<String> childPropertyKeys = childProperties.keys();
        while (childPropertyKeys.hasMoreElements()) {
            String childPropertyKey = childPropertyKeys.nextElement();
            if (childProperties.get(childPropertyKey) instanceof ReferenceProperty) {
                collectNestedColumns(((ReferenceProperty) childProperties.get(childPropertyKey)).getReference(), fullPath + childPropertyKey);
            } else {
                nestedNames.put(CommonUtil.toLowerCase(fullPath + childPropertyKey), "");
            }
        }
        currentPath = parentPath;
    }

    private void collectColumnsFromPath(String refPath, String internalName, String parentColumnName,
            String mainPath) {
        // currentPath holds the definitions being walked, e.g. "/Report//Approver/", so a
        // definition that refers back to one of them is not walked again.
        if (!CommonUtil.isNullOrEmpty(refPath) && !currentPath.contains("/" + refPath + "/")) {
            // A definition with null properties adds nothing and leaves currentPath unchanged.
            Hashtable<String, SwaggerProperty> properties = ((SchemaDefinition) swaggerDoc.getDefinitions().get(refPath)).getProperties();
            if (properties != null) {
                String parentPath = currentPath;
                currentPath = parentPath + "/" + refPath + "/";
                collectProperties(properties, internalName, parentColumnName, mainPath);
                currentPath = parentPath;
            }
        }
    }

    private void collectProperties(Hashtable<String, SwaggerProperty> properties, String internalName, String parentColumnName,
            String mainPath) {

        Enumeration<String> propertyKeys = properties.keys();

        while (propertyKeys.hasMoreElements()) {
            String propertyKey = propertyKeys.nextElement();
            SwaggerProperty property = properties.get(propertyKey);
            // Builds the flat name from the parent prefix and the capitalized key: parent
            // "Approver" and key "name" give "ApproverName".
            String columnName = CommonUtil.capitalize(parentColumnName + CommonUtil.capitalize(propertyKey));
            if (property instanceof ReferenceProperty) {
                ReferenceProperty ref = (ReferenceProperty)property;
                String refPath = ref.getReference();
                // References recurse with the internal path extended by "key/" and the column
                // prefix extended by the capitalized key, so columns are added only at leaf
                // properties.
                collectColumnsFromPath(refPath, internalName + propertyKey + "/", parentColumnName +
                        CommonUtil.capitalize(propertyKey), mainPath);
            } else {
                // Strips "Items" from names that begin with it, e.g. "ItemsAmount" becomes
                // "Amount". The length check keeps a column named exactly "Items".
                if (columnName.startsWith("Items") && columnName.length() > 5) {
                    columnName = CommonUtil.replace(columnName, "Items", "");
                }
                // NextPage is never added as a column. A later column with the same name, such as
                // one from another response, is dropped.
                if (!addedColumns.containsKey(columnName) && !columnName.equals("NextPage")) {
                    ColumnInfo info = new ColumnInfo(columnName, getColumnType(property),
                            property.getDescription(), internalName + propertyKey);
                    columns.add(info);
                    addedColumns.put(columnName, "");
                }
            }
            // Runs for every property, so the recorded name is the one after any Items stripping.
            if (property instanceof ArrayProperty) {
                arrayColumns.put(columnName, "");
            }
        }
    }

    /**
     * Maps known formats to driver type names; an unmapped format passes through. A null or empty
     * format falls back to the property's type: format "int64" gives "long", while no format with
     * type "string" gives "string".
     */
    private String getColumnType(SwaggerProperty property) {
        String type = property.getFormat();
        if (CommonUtil.equalsIgnoreCase(type, "int32")) {
            type = "integer";
        } else if (CommonUtil.equalsIgnoreCase(type, "int64")) {
            type = "long";
        } else if (CommonUtil.equalsIgnoreCase(type, "date-time")) {
            type = "datetime";
        } else if (CommonUtil.equalsIgnoreCase(type, "double")) {
            type = "decimal";
        }

        return (CommonUtil.isNullOrEmpty(type)) ? property.getType() : type;
    }


    private void collectGetPaths(Hashtable<String, SwaggerPath> paths) {
        Enumeration<String> pathKeys = paths.keys();
        while (pathKeys.hasMoreElements()) {
            String pathKey = pathKeys.nextElement();
            SwaggerPath path = paths.get(pathKey);
            if (path.getOperations().containsKey(HttpMethod.GET)) {
                // Response names come from the path's default operation, once the path is known to
                // have a GET.
                Vector<String> responses = path.getDefaultOperation().getResponseNames();
                for (String aResponse : responses) {
                    getPathNames.put(aResponse, "");
                }
            }
        }
    }

    private  void writeColumns() throws DriverException {
        String databaseName = connection.getDatabaseName();
        String schemaName = connection.getSchemaName();
        // Sorts so "id" comes first, then names containing "id", then the rest by name.
        Collections.sort(columns, new ColumnNameComparator());
        for (ColumnInfo column : columns) {
            String columnName = column.name;
            context.set("TableName", tableName);
            context.set("ColumnName", columnName);
            context.set("DataTypeName", column.dataType);
            context.set("Description", column.description);
            context.set("BaseCatalogName", databaseName);
            context.set("BaseSchemaName", schemaName);
            context.set("other:internalName", column.internalName);
            // Columns not named in a body definition are read-only; writable ones post under their
            // internal path.
            if (!nestedNames.containsKey(CommonUtil.toLowerCase(columnName))) {
                context.set("IsReadOnly", "true");
            }
            else {
                context.set("other:postDataName", column.internalName);
            }
            // Custom and OrgUnit value columns are forced writable and post under the name without
            // "Value", e.g. "Custom1Value" posts as "Custom1". This must come after the read-only
            // step, which it overrides.
            if ((columnName.startsWith("Custom") || columnName.startsWith("OrgUnit")) && columnName.contains("Value")) {
                String postDataName = CommonUtil.replace(columnName, "Value", "");
                context.set("other:postDataName", postDataName);
                context.set("IsReadOnly", "false");
            }
            // A name matching a path parameter, or any column named id regardless of case, becomes
            // a key.
            if (pathParams.containsKey(CommonUtil.toLowerCase(columnName)) || columnName.equalsIgnoreCase("id")) {
                context.set("other:isPathParameter", "true");
                context.set("IsKey", "true");
            }
            if (filterColumns.containsKey(CommonUtil.toLowerCase(columnName))) {
                context.set("other:filterName", filterColumns.get(CommonUtil.toLowerCase(columnName)).name);
            }
            if (arrayColumns.containsKey(columnName)) {
                context.set("other:isArrayOfPrimitives", "true");
            }
            context.addRow();
        }
    }

    private void writeFilterColumns() throws DriverException {
        String databaseName = connection.getDatabaseName();
        String schemaName = connection.getSchemaName();
        if (isReports) {
            // For reports, drops a query filter whose lowercased name is "user"; the ownerloginid
            // entry stays but is skipped below.
            filterColumns.remove("user");
        }
        Enumeration<String> filterColumnsKey = filterColumns.keys();
        while (filterColumnsKey.hasMoreElements()) {
            String filterColumnKey = filterColumnsKey.nextElement();
            FilterColumn filterColumn = filterColumns.get(filterColumnKey);
            // Skips a filter already covered by a real column; the name is capitalized with "Id"
            // turned into "ID", so filter "reportId" is checked as "ReportID".
            if (addedColumns.containsKey(CommonUtil.capitalize(CommonUtil.replace(filterColumn.name, "Id", "ID")))) {
                continue;
            }
            else if ((CommonUtil.equalsIgnoreCase(tableName, "Users") || isReports) && CommonUtil.equalsIgnoreCase(filterColumn.name, "user")) {
                continue;
            }
            context.set("TableName", tableName);
            context.set("IsPseudoColumn", "true");
            context.set("Description", filterColumn.description);
            context.set("DataSourceDataType", filterColumn.dataType);
            // Pseudo columns get a "_p" suffix unless named User.
            context.set("ColumnName", toPseudoColumnName(filterColumn.name));
            context.set("BaseCatalogName", databaseName);
            context.set("BaseSchemaName", schemaName);
            context.set("other:filterName", filterColumn.name);
            context.addRow();
        }
    }

    private void writeLoginIdColumn() throws DriverException {
        String databaseName = connection.getDatabaseName();
        String schemaName = connection.getSchemaName();
        String columnName = "LoginId";

        context.set("TableName", tableName);
        context.set("ColumnName", columnName);
        context.set("DataTypeName", "string");
        context.set("Description", "Optional. The login ID of the report owner(s) to use when searching for " +
                "reports. If the value is set to LoginID, reports for the report owner with this login ID value are " +
                "returned. If the value is set to ALL, reports for all report owners are returned. If this parameter " +
                "is not specified, reports for the OAuth Consumer are returned. The access token owner " +
                "(OAuth Consumer) must have the Web Services Admin role to use this parameter.");
        context.set("BaseCatalogName", databaseName);
        context.set("BaseSchemaName", schemaName);
        // Points the internal name at the table itself and mirrors the filter value into output
        // rows.
        context.set("other:internalName", tableName);
        context.set("IsReadOnly", "true");
        context.set("other:filterName", "user");
        context.set("other:mirrortooutput", "true");
        context.addRow();
    }

    /**
     * "User" in any case gives "LoginId"; "status" gives "Status_p".
     */
    private String toPseudoColumnName(String name) {
        String pseudoName;
        if (CommonUtil.equalsIgnoreCase(name, "User")) {
            pseudoName = "LoginId";
        } else {
            pseudoName = CommonUtil.capitalize(name) + "_p";
        }
        return pseudoName;
    }


    @Override
    public String getSourceName() {
        return null;
    }

    /**
     * Orders columns: an exact "id" first, then names containing "id" in any case, then an ordinal
     * compare. ["Name","ReportId","ID"] sorts to "ID","ReportId","Name".
     */
    class ColumnNameComparator implements Comparator
    {
        @Override
        public int compare(Object object, Object object1) {
            String a = ((ColumnInfo)object).name;
            String b = ((ColumnInfo)object1).name;
            if (CommonUtil.equalsIgnoreCase(a, "id") && !CommonUtil.equalsIgnoreCase(a,b)) {
                return -1;
            }
            else if (CommonUtil.equalsIgnoreCase(((ColumnInfo)object1).name, "id") && !CommonUtil.equalsIgnoreCase(a,b)) {
                return 1;
            }
            else if (((ColumnInfo)object).name.toLowerCase().contains("id") &&
                    !((ColumnInfo)object1).name.toLowerCase().contains("id")) {
                return -1;
            } else if (!((ColumnInfo)object).name.toLowerCase().contains("id") &&
                    ((ColumnInfo)object1).name.toLowerCase().contains("id")) {
                return 1;
            }
            return ((ColumnInfo)object).name.compareTo(((ColumnInfo)object1).name);
        }
    }

    /**
     * Orders HTTP methods by the text of their toString value.
     */
    class MethodKeyComparator implements Comparator {

        private MethodKeyComparator() {}

        @Override
        public int compare(Object obj1, Object obj2) {
            return compareMethodKeys((HttpMethod)obj1, (HttpMethod)obj2);
        }

        public int compareMethodKeys(HttpMethod methodKey1, HttpMethod methodKey2) {
            return CommonUtil.compare(methodKey1.toString(), methodKey2.toString());
        }
    }

    class ColumnInfo
    {
        public String name;
        public String dataType;
        public String description;
        public String internalName;

        public ColumnInfo(String name, String dataType, String description, String internalName)
        {
            this.name = name;
            this.dataType = dataType;
            this.description = description;
            // Drops "Items/" from internal paths that begin with "Items", so "Items/Approver/Name"
            // becomes "Approver/Name".
            if (internalName.startsWith("Items")) {
                internalName = CommonUtil.replace(internalName, "Items/", "");
            }
            this.internalName = internalName;
        }
    }

    /**
     * Holds a filter's original parameter name, which is written as the filterName, plus its type
     * and description.
     */
    class FilterColumn {
        public String name;
        public String dataType;
        public String description;

        public FilterColumn(String name, String dataType, String description)
        {
            this.name = name;
            this.dataType = dataType;
            this.description = description;
        }
    }
}
