package DorriNo;

/** The kind of row a command is prepared for; the commands here give it nothing to hold. */
class RowType {
}
