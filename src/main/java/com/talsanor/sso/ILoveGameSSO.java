/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.talsanor.sso;
/**
 * Binder interface with five calls, each taking no arguments and returning one string. A caller
 * turns a received IBinder into this type through Stub.asInterface.
 */
public interface ILoveGameSSO extends android.os.IInterface
{
  /** Default implementation for ILoveGameSSO. */
  public static class Default implements com.talsanor.sso.ILoveGameSSO
  {
    /**
     * Returns null from every call and from asBinder. It can be passed to Stub.setDefaultImpl so
     * that a proxy has an answer when a transaction is not handled.
     */
    @Override public java.lang.String getPackageName() throws android.os.RemoteException
    {
      return null;
    }
    @Override public java.lang.String getActivityName() throws android.os.RemoteException
    {
      return null;
    }
    @Override public java.lang.String getLoginUserName() throws android.os.RemoteException
    {
      return null;
    }
    @Override public java.lang.String getRechargeActivityName() throws android.os.RemoteException
    {
      return null;
    }
    @Override public java.lang.String getAppVersion() throws android.os.RemoteException
    {
      return null;
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.talsanor.sso.ILoveGameSSO
  {
    /**
     * Interface token written first into each request parcel and checked on receipt. Both sides
     * must use the same string or enforceInterface rejects the call.
     */
    private static final java.lang.String DESCRIPTOR = "com.talsanor.sso.ILoveGameSSO";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface return
      // this same object within its own process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.talsanor.sso.ILoveGameSSO interface,
     * generating a proxy if needed.
     */
    public static com.talsanor.sso.ILoveGameSSO asInterface(android.os.IBinder obj)
    {
      // A null binder gives a null interface, so callers must check the result.
      if ((obj==null)) {
        return null;
      }
      // In the stub's own process the binder returns the local object, which is used directly. Any
      // other binder is wrapped in a Proxy that parcels each call.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.talsanor.sso.ILoveGameSSO))) {
        return ((com.talsanor.sso.ILoveGameSSO)iin);
      }
      return new com.talsanor.sso.ILoveGameSSO.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    /**
     * Dispatches an incoming transaction by its code. Each known call checks the token, runs the
     * local method, then writes a no-exception header followed by the string result, the layout
     * Proxy reads back.
     */
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        // Answers a descriptor query with the token without checking the data parcel.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_getPackageName:
        {
          // Throws SecurityException when the caller's token differs from DESCRIPTOR, so a call
          // with a mismatched interface fails before the method runs.
          data.enforceInterface(descriptor);
          java.lang.String _result = this.getPackageName();
          // The exception header must come before the result, because Proxy calls readException
          // before readString.
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getActivityName:
        {
          data.enforceInterface(descriptor);
          java.lang.String _result = this.getActivityName();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getLoginUserName:
        {
          data.enforceInterface(descriptor);
          java.lang.String _result = this.getLoginUserName();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getRechargeActivityName:
        {
          data.enforceInterface(descriptor);
          java.lang.String _result = this.getRechargeActivityName();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getAppVersion:
        {
          data.enforceInterface(descriptor);
          java.lang.String _result = this.getAppVersion();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        default:
        {
          // Codes this interface doesn't define go to Binder's own handling.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.talsanor.sso.ILoveGameSSO
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public java.lang.String getPackageName() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Flags 0 make this a blocking two-way call. transact returns false when the remote side
          // did not handle the code, which is the case the next check covers.
          boolean _status = mRemote.transact(Stub.TRANSACTION_getPackageName, _data, _reply, 0);
          // Only in that case, and only if a default implementation was set, is the call answered
          // locally. With no default, the reply is read anyway.
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getPackageName();
          }
          // Rethrows an exception the remote method reported in the reply header, before the
          // result is read.
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          // Parcels come from a shared pool, so both are recycled on every path, including the
          // early return to the default implementation and thrown exceptions.
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.lang.String getActivityName() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getActivityName, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getActivityName();
          }
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.lang.String getLoginUserName() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getLoginUserName, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getLoginUserName();
          }
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.lang.String getRechargeActivityName() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getRechargeActivityName, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getRechargeActivityName();
          }
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.lang.String getAppVersion() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getAppVersion, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getAppVersion();
          }
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * Process-wide fallback shared by all proxies, set through Stub.setDefaultImpl.
       */
      public static com.talsanor.sso.ILoveGameSSO sDefaultImpl;
    }
    /**
     * Codes start at FIRST_CALL_TRANSACTION and follow the order of the five calls. Stub and Proxy
     * must agree on each number, so reordering them changes what each code means on the wire.
     */
    static final int TRANSACTION_getPackageName = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_getActivityName = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_getLoginUserName = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_getRechargeActivityName = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_getAppVersion = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    /**
     * Sets the fallback only once. It returns true for the first non-null impl, and false for null
     * or when a fallback is already set, leaving the existing one in place.
     */
    public static boolean setDefaultImpl(com.talsanor.sso.ILoveGameSSO impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.talsanor.sso.ILoveGameSSO getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  /**
   * Each call may throw RemoteException when the transaction to the other process fails.
   */
  public java.lang.String getPackageName() throws android.os.RemoteException;
  public java.lang.String getActivityName() throws android.os.RemoteException;
  public java.lang.String getLoginUserName() throws android.os.RemoteException;
  public java.lang.String getRechargeActivityName() throws android.os.RemoteException;
  public java.lang.String getAppVersion() throws android.os.RemoteException;
}
