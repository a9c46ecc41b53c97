package com.lanvanex.konect.sdk;

/**
 * A unit of work that CommandQueue runs on its worker thread.
 */
abstract class CommandBase {

    protected abstract void onExecute();
}
