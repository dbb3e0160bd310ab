/*
 * Stand-in for the FMOD Ex and FMOD Event sound libraries (libfmodex, libfmodevent): empty. The
 * game activity loads them before the game library; no Java code calls into them.
 */
