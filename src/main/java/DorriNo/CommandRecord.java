package DorriNo;

/** A record a command works on; the commands here give it nothing to hold. */
class CommandRecord {
}
