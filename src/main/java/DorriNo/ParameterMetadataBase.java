/*
 * Answers JDBC parameter-metadata questions by looking up each parameter's name in a value map of
 * column metadata. Every per-index query goes through getParameter, which checks the 1-based index
 * and returns null when there is no list, no map or no entry. Callers then fall back to VARCHAR,
 * zero precision and scale, or unknown nullability. The mode is always IN, isSigned is always
 * false, and no wrapping is offered.
 */
package DorriNo;

import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

public abstract class ParameterMetadataBase {
   private boolean closed = false;
   private ValueMap store;
   private List<ParameterDescriptor> parameters;

   public ParameterMetadataBase(List<ParameterDescriptor> parameters, ValueMap store) {
      this.parameters = parameters;
      this.store = store;
   }

   /**
    * A null descriptor list counts as zero parameters, so every index then fails the range check.
    */
   public int getParameterCount() throws SQLException {
      return this.parameters != null ? this.parameters.size() : 0;
   }

   public String getParameterClassName(int index) throws SQLException {
      ColumnMetaData column = this.getParameter(index);
      // VARCHAR is the type used when no metadata exists.
      return column != null ? JdbcTypeNames.getClassName(column.getType()) : JdbcTypeNames.getClassName(Types.VARCHAR);
   }

   public int getParameterMode(int index) throws SQLException {
      return ParameterMetaData.parameterModeIn;
   }

   public int getParameterType(int index) throws SQLException {
      ColumnMetaData column = this.getParameter(index);
      return column != null ? column.getType() : Types.VARCHAR;
   }

   public String getParameterTypeName(int index) throws SQLException {
      // Starts at VARCHAR so that a parameter without metadata still gets a type name. Any failure
      // in the name lookup is rethrown through SqlErrors.wrap.
      int type = Types.VARCHAR;
      ColumnMetaData column = this.getParameter(index);
      if (column != null) {
         type = column.getType();
      }

      try {
         return SqlTypeNames.getTypeName(type);
      } catch (Exception e) {
         throw SqlErrors.wrap(e);
      }
   }

   public int getPrecision(int index) throws SQLException {
      ColumnMetaData column = this.getParameter(index);
      return column != null ? column.getPrecision() : 0;
   }

   public int getScale(int index) throws SQLException {
      ColumnMetaData column = this.getParameter(index);
      return column != null ? column.getScale() : 0;
   }

   /**
    * Gives one of three answers: metadata gives nullable or no-nulls, and missing metadata gives
    * unknown.
    */
   public int isNullable(int index) throws SQLException {
      ColumnMetaData column = this.getParameter(index);
      if (column != null) {
         return column.isNullable() ? ParameterMetaData.parameterNullable : ParameterMetaData.parameterNoNulls;
      } else {
         return ParameterMetaData.parameterNullableUnknown;
      }
   }

   public boolean isSigned(int index) throws SQLException {
      return false;
   }

   public boolean isWrapperFor(Class<?> iface) throws SQLException {
      return false;
   }

   public <T> T unwrap(Class<T> iface) throws SQLException {
      return null;
   }

   /**
    * Valid indexes run from 1 to the parameter count. With three parameters, 0 and 4 throw, while
    * 1 through 3 pass.
    */
   void checkIndex(int index) throws SQLException {
      int count = this.getParameterCount();
      if (index >= 1 && index <= count) {
      } else {
         throw SqlErrors.create(MessageFormatter.format("Index [{0}] in the parameter metadata is out of range.", index));
      }
   }

   private ColumnMetaData getParameter(int index) throws SQLException {
      this.checkIndex(index);
      // Descriptors are stored from 0 while the index starts at 1, hence index - 1. A failing
      // lookup or cast of the stored entry is rethrown as an SQL error.
      if (this.parameters != null && this.store != null) {
         String name = this.parameters.get(index - 1).getName();
         if (this.store.containsKey(name)) {
            try {
               return (ColumnMetaData)this.store.get(name);
            } catch (Exception e) {
               throw SqlErrors.wrap(e);
            }
         }
      }

      return null;
   }
}
