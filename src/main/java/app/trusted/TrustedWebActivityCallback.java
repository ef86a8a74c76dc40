/*
 * Binder interface for a trusted web activity callback. Stub.asInterface returns null for a null
 * binder, and the local object when queryLocalInterface finds one implementing this interface.
 * Otherwise it returns a Proxy that only wraps the remote IBinder.
 */
package app.trusted;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface TrustedWebActivityCallback extends IInterface
{
	// Interface descriptor used for local binder lookup.
	static final String DESCRIPTOR = "android$support$customtabs$trusted$ITrustedWebActivityCallback"
			.replace('$', '.');

	abstract class Stub extends Binder implements TrustedWebActivityCallback
	{
		public static TrustedWebActivityCallback asInterface(IBinder service)
		{
			if (service == null)
				return null;

			// The lookup matches on DESCRIPTOR, whose '$' characters are replaced with '.' when
			// the interface initialises.
			IInterface iin = service.queryLocalInterface(DESCRIPTOR);

			if (iin != null && iin instanceof TrustedWebActivityCallback)
				return (TrustedWebActivityCallback) iin;

			return new Proxy(service);
		}

		private static class Proxy implements TrustedWebActivityCallback
		{
			private IBinder binder;

			Proxy(IBinder binder)
			{
				this.binder = binder;
			}

			@Override
			public IBinder asBinder()
			{
				return binder;
			}
		}
	}
}
