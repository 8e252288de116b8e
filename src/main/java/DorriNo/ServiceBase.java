package DorriNo;

/**
 * Base of the driver's link services: a service builds what a caller asks for from its parameters.
 */
abstract class ServiceBase {
}
