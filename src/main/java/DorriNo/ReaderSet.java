package DorriNo;

/** The readers a command finds its records in; the commands here give it nothing to hold. */
class ReaderSet {
}
