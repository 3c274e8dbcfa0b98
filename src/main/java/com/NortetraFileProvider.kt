/*
 * Supplies the Android support-library FileProvider under this package's own class name.
 */
package com

import android.support.v4.content.FileProvider

class NortetraFileProvider : FileProvider()
