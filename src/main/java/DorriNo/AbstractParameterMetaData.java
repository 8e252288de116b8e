package DorriNo;

import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.sql.Types;

 /**
  * Answers parameter meta-data calls from a ParameterSource. Callers use 1-based positions and the
  * source is 0-based, so each delegate call passes index - 1.
  */
 public abstract class AbstractParameterMetaData {

   /** The request we're creating a meta-data for */
   ParameterSource delegate = null;

   /** The number of parameters */
   private int paramCount;

   /**
    * The SQL types set for the parameters
    */
   private int paramTypes[];

   /**
    * Constructs a new parameter meta data object based on the given request
    *
    * @param source   the prepared state to act as a delegate for all method calls
    */
   public AbstractParameterMetaData(final ParameterSource source)
   {
      this.delegate = source;
      // The count is read once here. It fixes both the valid index range and the size of
      // paramTypes.
      paramCount = source.getCount();
      paramTypes = new int[paramCount];
   }

   /** {@inheritDoc} */
   public String getParameterClassName(final int param) throws SQLException
   {
      checkParameterIndex(param);
      // The type comes from the delegate, not from paramTypes.
      int sqlType = getParameterType(param);
      return JdbcTypeNames.getClassName(sqlType);
   }

   /** {@inheritDoc} */
   public int getParameterCount() throws SQLException
   {
      return paramCount;
   }

   /** {@inheritDoc} */
   public int getParameterMode(final int param) throws SQLException
   {
      checkParameterIndex(param);
      try {
         int mode = delegate.getMode(param - 1);
         // Mode 4 maps to OUT and 2 to IN/OUT. Every other value is reported as IN.
         if (mode == 4) {
            return ParameterMetaData.parameterModeOut;
         }
         else if (mode == 2) {
            return ParameterMetaData.parameterModeInOut;
         }
         else {
            return ParameterMetaData.parameterModeIn;
         }
      }
      catch (DriverException e) {
         throw SqlErrors.toSqlException(e);
      }
   }

   /** {@inheritDoc} */
   public String getParameterName(final int param) throws SQLException
   {
      checkParameterIndex(param);
      // This catches any Exception, while the sibling methods catch only DriverException.
      try {
         return delegate.getName(param - 1);
      }
      catch (Exception e) {
         throw SqlErrors.toSqlException(e);
      }

   }

   /** {@inheritDoc} */
   public int getParameterType(final int param) throws SQLException
   {
      checkParameterIndex(param);
      try {
         return delegate.getType(param - 1);
      }
      catch (DriverException e) {
         throw SqlErrors.toSqlException(e);
      }
   }

   /** {@inheritDoc} */
   public String getParameterTypeName(final int param) throws SQLException
   {
      checkParameterIndex(param);
      int sqlType = getParameterType(param);
      try {
         return SqlTypeNames.getTypeName(sqlType);
      }
      catch (DriverException e) {
         throw SqlErrors.toSqlException(e);
      }
   }

   /** {@inheritDoc} */
   public int getPrecision(final int param) throws SQLException
   {
      checkParameterIndex(param);
      try {
         return delegate.getPrecision(param - 1);
      }
      catch (DriverException e) {
         throw SqlErrors.toSqlException(e);
      }
   }

   /** {@inheritDoc} */
   public int getScale(final int param) throws SQLException
   {
      checkParameterIndex(param);
      try {
         return delegate.getScale(param - 1);
      }
      catch (DriverException e) {
         throw SqlErrors.toSqlException(e);
      }
   }

   /** {@inheritDoc} */
   public int isNullable(final int param) throws SQLException
   {
      checkParameterIndex(param);
      try {
         // parameterNullableUnknown is never returned.
         return delegate.isNullable(param - 1) ? ParameterMetaData.parameterNullable : ParameterMetaData.parameterNoNulls;
      }
      catch (DriverException e) {
         throw SqlErrors.toSqlException(e);
      }
   }

   /** {@inheritDoc} */
   public boolean isSigned(final int param) throws SQLException
   {
      // Always false, for any index. The index is not checked.
      return false;
   }

   /** {@inheritDoc} */
   public boolean isWrapperFor(final Class<?> iface) throws SQLException
   {
      return false;
   }

   /** {@inheritDoc} */
   public <T> T unwrap(final Class<T> iface) throws SQLException
   {
      return null;
   }

   public boolean isArray(final int parameterIndex) throws SQLException
   {
      checkParameterIndex(parameterIndex);
      try {
         // false is passed as the default for the IsArray attribute.
         return StringUtil.toBoolean(delegate.getAttribute(parameterIndex - 1, "IsArray"),false);
      }
      catch (DriverException e) {
         throw SqlErrors.toSqlException(e);
      }

   }

   /**
    * Get the SQL's type for a parameter based on it's index.
    *
    * @param  index  The parameter's index.
    *
    * @return  SQL's type for the parameter
    *          or {@link Types#VARCHAR} if type is {@link Types#NULL Types.NULL}.
    */
   int getSqlType(final int index) throws SQLException
   {
      checkParameterIndex(index);

      // Types.NULL is 0, the default for new int arrays. Slots never set are therefore reported as
      // VARCHAR.
      if (paramTypes[index - 1] == Types.NULL) {
    	  return Types.VARCHAR;
      }

      return paramTypes[index - 1];
   }

   void setSqlType(final int index, final int sqlType) throws SQLException
   {
      checkParameterIndex(index);
      paramTypes[index - 1] = sqlType;
   }

   /**
    * Utility method to check an index of a parameter
    *
    * @param index  the index to check
    *
    * @throws SQLException  if the index is out of range
    */
   void checkParameterIndex(final int index) throws SQLException
   {
      final int count = getParameterCount();
      // Valid indexes are 1 to count. With zero parameters, every index is rejected.
      if ((1 > index) || (index > count)) {
         throw SqlErrors.create(MessageFormatter.format("Index [{0}] in the parameter metadata is out of range.", index));
      }
   }

}
