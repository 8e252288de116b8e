package DorriNo;

/** The table a command's rows are read into; the commands here give it nothing to hold. */
class OutputTable {
}
