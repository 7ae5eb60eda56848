/*
 * Receives load callbacks from a SheetController's parser and writes their results into the
 * controller's package-level fields. Sheet callbacks wrap each visible sheet in a SheetRender. The
 * encryption callback records the state and, for an encrypted xlsx opened through WorkbookLoader,
 * decrypts to a temp file and gives its path to the view.
 */
package com.quaviza.workbook;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

class ParseEventHandler implements EncryptListener
{
	final SheetController controller;

	ParseEventHandler(SheetController c)
	{
		controller = c;
	}
	
	@Override
	public void onSheetParsed(Sheet sheet)
	{
		// The list is created on the first callback even for a hidden sheet, so parse then finds
		// an empty list rather than null.
		if (controller.sheets == null)
		{
			controller.sheets = new ArrayList();
		}
		
		// only visible sheets are kept
		if (!TextUtils.isEmpty(sheet.getVisibility()) 
				&& (sheet.getVisibility().equalsIgnoreCase("Visible") 
						|| sheet.getVisibility().equalsIgnoreCase("show"))) {
			SheetRender tab = new SheetRender(controller, sheet); 
			controller.sheets.add(tab);
		}
	}

	@Override
	public void onEncryption(EncryptionType encryption)
	{
		controller.encryptState = encryption;
		
		if (controller.parser instanceof WorkbookLoader
				&& controller.encryptState == EncryptionType.XLSX_ENCRYPT)
		{
			String decryptedUri = controller.view.getTempDir() + File.separator + "decrypt_xlsx_" + System.currentTimeMillis();
			((WorkbookLoader)controller.parser).decrypt(decryptedUri);
			controller.view.setDecryptedPath(decryptedUri);
		}
	}
}
