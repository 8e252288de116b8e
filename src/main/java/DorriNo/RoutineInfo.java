package DorriNo;

/** A routine (procedure or function) the connection handler lists. */
interface RoutineInfo {
}
