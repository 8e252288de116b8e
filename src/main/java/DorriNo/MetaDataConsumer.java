package DorriNo;

/** Receives meta-data objects. */
public interface MetaDataConsumer {
}
