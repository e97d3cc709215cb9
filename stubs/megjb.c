/* Stand-in for the operator billing SDK's native library "megjb" that MyApplication loads:
   the real one is not served anywhere, so the build compiles this empty file into libmegjb.so. */
