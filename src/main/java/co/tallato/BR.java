/*
 * Holds integer ids for the data-binding variable names; DataBinderMapperImpl's InnerBrLookup maps
 * the same numbers back to these names.
 */
package co.tallato;

public class BR {
  public static final int _all = 0;

  public static final int valid = 1;

  public static final int adapter = 2;

  public static final int emailError = 3;

  public static final int passwordError = 4;

  public static final int viewModel = 5;

  public static final int uiConfig = 6;

  public static final int model = 7;

  public static final int alphaValue = 8;

  public static final int config = 9;

  public static final int fareCapping = 10;
}
