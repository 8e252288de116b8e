package DorriNo;

/** The connection a query runs on, as the restriction code passes it around. */
public interface ConnectionContext extends DriverConnection {
}
