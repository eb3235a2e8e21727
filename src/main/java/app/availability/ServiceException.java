/*
 * Checked exception raised with a service status code.
 */
package app.availability;

public final class ServiceException extends Exception {

  public ServiceException(int statusCode) {
  }
}
