package com.lahm.library;

/**
 * Stand-in for EasyProtector's emulator check callback (com.lahm.library), see EasyProtectorLib.
 */
public interface EmulatorCheckCallback {

    void findEmulator(String emulatorInfo);
}
