/*
 * Stub: a hand-written replacement for the aidl-generated interface
 * gnnt.MEBS.CommunicateService.Plugin.IPluginService that trade-module apps expose
 * (the framework calls logout() on it).
 */
package gnnt.MEBS.CommunicateService.Plugin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 交易模块插件服务接口
 */
public interface IPluginService extends IInterface {

	/** 注销交易模块 */
	void logout() throws RemoteException;

	/** 服务端基类 */
	public static abstract class Stub extends Binder implements IPluginService {
		private static final String DESCRIPTOR = "gnnt.MEBS.CommunicateService.Plugin.IPluginService";
		static final int TRANSACTION_logout = IBinder.FIRST_CALL_TRANSACTION;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/** 由 IBinder 取接口：同进程直接返回，否则返回代理 */
		public static IPluginService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IPluginService) {
				return (IPluginService) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_logout:
				data.enforceInterface(DESCRIPTOR);
				logout();
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		/** 远程代理 */
		private static class Proxy implements IPluginService {
			/**
			 * Unlike the Proxy that the aidl tool generates, this one has no
			 * getInterfaceDescriptor() method; it offers only asBinder() and logout().
			 */
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void logout() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_logout, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
