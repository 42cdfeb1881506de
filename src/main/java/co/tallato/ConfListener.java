/*
 * Callback that receives the parsed Conf once loading has finished.
 */
package co.tallato;

import co.tallato.Conf;

public interface ConfListener {
    void loadConfFinished(Conf conf);
}
