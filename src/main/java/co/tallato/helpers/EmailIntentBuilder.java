package co.tallato.helpers;

/**
 * Builder of e-mail intents; the app graph injects it.
 */
public class EmailIntentBuilder {
}
