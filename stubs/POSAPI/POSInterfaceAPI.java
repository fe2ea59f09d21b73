package POSAPI;

/**
 * Stand-in for the port maker's printer port interface (its SDK is not to be had here): the
 * members the printer commands need. Each returns the number of bytes moved, or a negative value
 * on failure.
 */
public interface POSInterfaceAPI {

	int WriteBuffer(byte[] buffer, int offset, int length, int timeout);

	int ReadBuffer(byte[] buffer, int offset, int length, int timeout);
}
