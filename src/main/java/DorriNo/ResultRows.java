package DorriNo;

/** The rows a metadata result makes. */
interface ResultRows extends ResultData {
}
