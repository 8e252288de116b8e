/*
 * Wraps an argument array so it travels as one object; getArgs returns the same array reference.
 */
package DorriNo;

class ParamHolder {

	private Object[] args;

	public Object[] getArgs() {
		return args;
	}

	public ParamHolder(Object[] args) {
		super();
		this.args = args;
	}
	

}
