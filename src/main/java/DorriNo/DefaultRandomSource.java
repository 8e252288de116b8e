package DorriNo;

/**
 * The default random source.
 */
final class DefaultRandomSource extends RandomSource {
}
