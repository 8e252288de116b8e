/*
 * Lists the four data operations a request can perform: read, add, change and remove.
 */
package DorriNo;

/**
 * The operation a request to the API performs.
 */
public enum OperationType {
  SELECT, INSERT, UPDATE, DELETE
}
