package glog.android.proto;

public final class LogProtos {
  private LogProtos() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Protobuf type {@code Log}
   */
  public  static final class Log extends
      com.google.protobuf.GeneratedMessageLite<
          Log, Log.Builder> implements
      // @@protoc_insertion_point(message_implements:Log)
      LogOrBuilder {
    private Log() {
      timestamp_ = "";
      tid_ = "";
      tag_ = "";
      msg_ = "";
    }
    /**
     * Protobuf enum {@code Log.Level}
     */
    public enum Level
        implements com.google.protobuf.Internal.EnumLite {
      /**
       * <code>INFO = 0;</code>
       */
      INFO(0),
      /**
       * <code>DEBUG = 1;</code>
       */
      DEBUG(1),
      /**
       * <code>VERBOSE = 2;</code>
       */
      VERBOSE(2),
      /**
       * <code>WARN = 3;</code>
       */
      WARN(3),
      /**
       * <code>ERROR = 4;</code>
       */
      ERROR(4),
      UNRECOGNIZED(-1),
      ;

      /**
       * <code>INFO = 0;</code>
       */
      public static final int INFO_VALUE = 0;
      /**
       * <code>DEBUG = 1;</code>
       */
      public static final int DEBUG_VALUE = 1;
      /**
       * <code>VERBOSE = 2;</code>
       */
      public static final int VERBOSE_VALUE = 2;
      /**
       * <code>WARN = 3;</code>
       */
      public static final int WARN_VALUE = 3;
      /**
       * <code>ERROR = 4;</code>
       */
      public static final int ERROR_VALUE = 4;


      @Override
      public final int getNumber() {
        if (this == UNRECOGNIZED) {
          throw new IllegalArgumentException(
              "Can't get the number of an unknown enum value.");
        }
        return value;
      }

      /**
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @Deprecated
      public static Level valueOf(int value) {
        return forNumber(value);
      }

      public static Level forNumber(int value) {
        switch (value) {
          case 0: return INFO;
          case 1: return DEBUG;
          case 2: return VERBOSE;
          case 3: return WARN;
          case 4: return ERROR;
          default: return null;
        }
      }

      public static com.google.protobuf.Internal.EnumLiteMap<Level>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static final com.google.protobuf.Internal.EnumLiteMap<
          Level> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<Level>() {
              @Override
              public Level findValueByNumber(int number) {
                return Level.forNumber(number);
              }
            };

      public static com.google.protobuf.Internal.EnumVerifier 
          internalGetVerifier() {
        return LevelVerifier.INSTANCE;
      }

      public static final class LevelVerifier implements 
           com.google.protobuf.Internal.EnumVerifier { 
              public static final com.google.protobuf.Internal.EnumVerifier
                  INSTANCE = new LevelVerifier();
              private LevelVerifier() {}
              @Override
              public boolean isInRange(int number) {
                return Level.forNumber(number) != null;
              }
            };

      private final int value;

      private Level(int value) {
        this.value = value;
      }

      // @@protoc_insertion_point(enum_scope:Log.Level)
    }
    public static final int SEQUENCE_FIELD_NUMBER = 1;
    private long sequence_;
    @Override
    public long getSequence() {
      return sequence_;
    }
    private void setSequence(long value) {
      
      sequence_ = value;
    }
    private void clearSequence() {
      
      sequence_ = 0L;
    }

    public static final int TIMESTAMP_FIELD_NUMBER = 2;
    private String timestamp_;
    @Override
    public String getTimestamp() {
      return timestamp_;
    }
    @Override
    public com.google.protobuf.ByteString
        getTimestampBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(timestamp_);
    }
    private void setTimestamp(
        String value) {
      value.getClass();
  
      timestamp_ = value;
    }
    private void clearTimestamp() {
      
      timestamp_ = getDefaultInstance().getTimestamp();
    }
    private void setTimestampBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      timestamp_ = value.toStringUtf8();
      
    }

    public static final int LOGLEVEL_FIELD_NUMBER = 3;
    private int logLevel_;
    @Override
    public int getLogLevelValue() {
    return logLevel_;
    }
    @Override
    public Level getLogLevel() {
      Level result = Level.forNumber(logLevel_);
      return result == null ? Level.UNRECOGNIZED : result;
    }
    private void setLogLevelValue(int value) {
        logLevel_ = value;
    }
    private void setLogLevel(Level value) {
      logLevel_ = value.getNumber();
      
    }
    private void clearLogLevel() {
      
      logLevel_ = 0;
    }

    public static final int TID_FIELD_NUMBER = 5;
    private String tid_;
    @Override
    public String getTid() {
      return tid_;
    }
    @Override
    public com.google.protobuf.ByteString
        getTidBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(tid_);
    }
    private void setTid(
        String value) {
      value.getClass();
  
      tid_ = value;
    }
    private void clearTid() {
      
      tid_ = getDefaultInstance().getTid();
    }
    private void setTidBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      tid_ = value.toStringUtf8();
      
    }

    public static final int PID_FIELD_NUMBER = 4;
    private int pid_;
    @Override
    public int getPid() {
      return pid_;
    }
    private void setPid(int value) {
      
      pid_ = value;
    }
    private void clearPid() {
      
      pid_ = 0;
    }

    public static final int TAG_FIELD_NUMBER = 6;
    private String tag_;
    @Override
    public String getTag() {
      return tag_;
    }
    @Override
    public com.google.protobuf.ByteString
        getTagBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(tag_);
    }
    private void setTag(
        String value) {
      value.getClass();
  
      tag_ = value;
    }
    private void clearTag() {
      
      tag_ = getDefaultInstance().getTag();
    }
    private void setTagBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      tag_ = value.toStringUtf8();
      
    }

    public static final int MSG_FIELD_NUMBER = 7;
    private String msg_;
    @Override
    public String getMsg() {
      return msg_;
    }
    @Override
    public com.google.protobuf.ByteString
        getMsgBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(msg_);
    }
    private void setMsg(
        String value) {
      value.getClass();
  
      msg_ = value;
    }
    private void clearMsg() {
      
      msg_ = getDefaultInstance().getMsg();
    }
    private void setMsgBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      msg_ = value.toStringUtf8();
      
    }

    public static Log parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Log parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Log parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Log parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Log parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Log parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Log parseFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Log parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Log parseDelimitedFrom(java.io.InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Log parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Log parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Log parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(Log prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code Log}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          Log, Builder> implements
        // @@protoc_insertion_point(builder_implements:Log)
        LogOrBuilder {
      // Construct using Log.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      @Override
      public long getSequence() {
        return instance.getSequence();
      }
      public Builder setSequence(long value) {
        copyOnWrite();
        instance.setSequence(value);
        return this;
      }
      public Builder clearSequence() {
        copyOnWrite();
        instance.clearSequence();
        return this;
      }

      @Override
      public String getTimestamp() {
        return instance.getTimestamp();
      }
      @Override
      public com.google.protobuf.ByteString
          getTimestampBytes() {
        return instance.getTimestampBytes();
      }
      public Builder setTimestamp(
          String value) {
        copyOnWrite();
        instance.setTimestamp(value);
        return this;
      }
      public Builder clearTimestamp() {
        copyOnWrite();
        instance.clearTimestamp();
        return this;
      }
      public Builder setTimestampBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setTimestampBytes(value);
        return this;
      }

      @Override
      public int getLogLevelValue() {
        return instance.getLogLevelValue();
      }
      public Builder setLogLevelValue(int value) {
        copyOnWrite();
        instance.setLogLevelValue(value);
        return this;
      }
      @Override
      public Level getLogLevel() {
        return instance.getLogLevel();
      }
      public Builder setLogLevel(Level value) {
        copyOnWrite();
        instance.setLogLevel(value);
        return this;
      }
      public Builder clearLogLevel() {
        copyOnWrite();
        instance.clearLogLevel();
        return this;
      }

      @Override
      public String getTid() {
        return instance.getTid();
      }
      @Override
      public com.google.protobuf.ByteString
          getTidBytes() {
        return instance.getTidBytes();
      }
      public Builder setTid(
          String value) {
        copyOnWrite();
        instance.setTid(value);
        return this;
      }
      public Builder clearTid() {
        copyOnWrite();
        instance.clearTid();
        return this;
      }
      public Builder setTidBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setTidBytes(value);
        return this;
      }

      @Override
      public int getPid() {
        return instance.getPid();
      }
      public Builder setPid(int value) {
        copyOnWrite();
        instance.setPid(value);
        return this;
      }
      public Builder clearPid() {
        copyOnWrite();
        instance.clearPid();
        return this;
      }

      @Override
      public String getTag() {
        return instance.getTag();
      }
      @Override
      public com.google.protobuf.ByteString
          getTagBytes() {
        return instance.getTagBytes();
      }
      public Builder setTag(
          String value) {
        copyOnWrite();
        instance.setTag(value);
        return this;
      }
      public Builder clearTag() {
        copyOnWrite();
        instance.clearTag();
        return this;
      }
      public Builder setTagBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setTagBytes(value);
        return this;
      }

      @Override
      public String getMsg() {
        return instance.getMsg();
      }
      @Override
      public com.google.protobuf.ByteString
          getMsgBytes() {
        return instance.getMsgBytes();
      }
      public Builder setMsg(
          String value) {
        copyOnWrite();
        instance.setMsg(value);
        return this;
      }
      public Builder clearMsg() {
        copyOnWrite();
        instance.clearMsg();
        return this;
      }
      public Builder setMsgBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setMsgBytes(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:Log)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Log();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "sequence_",
              "timestamp_",
              "logLevel_",
              "pid_",
              "tid_",
              "tag_",
              "msg_",
            };
            String info =
                "\u0000\u0007\u0000\u0000\u0001\u0007\u0007\u0000\u0000\u0000\u0001\u0002\u0002\u0208" +
                "\u0003\f\u0004\u0004\u0005\u0208\u0006\u0208\u0007\u0208";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<Log> parser = PARSER;
          if (parser == null) {
            synchronized (Log.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<Log>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:Log)
    private static final Log DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Log();
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        Log.class, DEFAULT_INSTANCE);
    }

    public static Log getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<Log> PARSER;

    public static com.google.protobuf.Parser<Log> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface LogOrBuilder extends
      // @@protoc_insertion_point(interface_extends:Log)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>int64 sequence = 1;</code>
     * @return The sequence.
     */
    long getSequence();

    /**
     * <code>string timestamp = 2;</code>
     * @return The timestamp.
     */
    String getTimestamp();
    /**
     * <code>string timestamp = 2;</code>
     * @return The bytes for timestamp.
     */
    com.google.protobuf.ByteString
        getTimestampBytes();

    /**
     * <code>.Log.Level logLevel = 3;</code>
     * @return The enum numeric value on the wire for logLevel.
     */
    int getLogLevelValue();
    /**
     * <code>.Log.Level logLevel = 3;</code>
     * @return The logLevel.
     */
    Log.Level getLogLevel();

    /**
     * <code>string tid = 5;</code>
     * @return The tid.
     */
    String getTid();
    /**
     * <code>string tid = 5;</code>
     * @return The bytes for tid.
     */
    com.google.protobuf.ByteString
        getTidBytes();

    /**
     * <code>int32 pid = 4;</code>
     * @return The pid.
     */
    int getPid();

    /**
     * <code>string tag = 6;</code>
     * @return The tag.
     */
    String getTag();
    /**
     * <code>string tag = 6;</code>
     * @return The bytes for tag.
     */
    com.google.protobuf.ByteString
        getTagBytes();

    /**
     * <code>string msg = 7;</code>
     * @return The msg.
     */
    String getMsg();
    /**
     * <code>string msg = 7;</code>
     * @return The bytes for msg.
     */
    com.google.protobuf.ByteString
        getMsgBytes();
  }

  // @@protoc_insertion_point(outer_class_scope)
}
