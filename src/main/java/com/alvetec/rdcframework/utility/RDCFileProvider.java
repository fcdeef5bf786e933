/*
 * Empty subclass of AndroidX FileProvider, giving the framework a distinct provider class.
 */
package com.alvetec.rdcframework.utility;

import androidx.core.content.FileProvider;

public class RDCFileProvider extends FileProvider {
}
