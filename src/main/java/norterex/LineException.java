/*
 * BaseException subtype; LineFilteringStreams catches it from the resolver and answers with an
 * empty line.
 */
package norterex;

public class LineException extends BaseException {
}
