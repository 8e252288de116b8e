package DorriNo;

/**
 * A column as a result or a table listing describes it: name, data type name, description and the
 * name it has in the API.
 */
class ColumnInfo {
  final String name;
  final String dataType;
  final String description;
  final String internalName;

  ColumnInfo(String name, String dataType, String description, String internalName) {
    this.name = name;
    this.dataType = dataType;
    this.description = description;
    this.internalName = internalName;
  }
}
