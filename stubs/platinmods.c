/* Stand-in for the native library "platinmods" that StartupLoader loads: empty, so that the load succeeds. */
