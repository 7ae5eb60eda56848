/*
 * Kinds of source a sheet can come from; Sheet2.runStage picks its parser by this value.
 */
package com.quaviza.workbook;

enum SourceFormat
{
  UNKNOWN, XML, HTML, CSV;
}
