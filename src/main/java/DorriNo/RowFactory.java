package DorriNo;

/** The row factory under the name the metadata readers use. */
final class RowFactory extends RecordFactory {
}
